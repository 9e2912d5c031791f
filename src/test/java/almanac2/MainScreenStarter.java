/*
 * Launches MainForm the way the launcher would, at a fixed 360×640 dp xhdpi configuration with
 * native graphics, so that the screen can be looked at outside a device. It prints the text of the
 * main fields and draws the decor view into a 720×1280 bitmap, which it saves as a PNG under
 * target. The run passes when the title is non-empty and the file has bytes.
 */
package almanac2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动程序：像 Android 启动桌面图标那样运行 MainForm，打印主屏的文字，并把窗口画到 target/main-screen.png。
 * 只在 mvn -B test -Dtest=MainScreenStarter 时运行，平常的测试不含它。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenStarter {

	/**
	 * At xhdpi one dp is two pixels, so 360 dp × 2 = 720 and 640 dp × 2 = 1280, which matches the
	 * qualifiers.
	 */
	private static final int WIDTH = 720;
	private static final int HEIGHT = 1280;

	@Test
	public void start() throws Exception {
		ActivityController<MainForm> controller = Robolectric.buildActivity(MainForm.class).setup();
		MainForm form = controller.get();
		// 时钟每秒走一次：等一拍，让它把时间写进时钟栏
		Thread.sleep(1100);
		// Idling after the real-time sleep lets the tick the clock posted run and write the time.
		shadowOf(Looper.getMainLooper()).idle();

		String title = text(form, R.id.titleTextView);
		System.out.println("标题：" + title);
		System.out.println("干支：" + text(form, R.id.gzTextView));
		System.out.println("年份：" + text(form, R.id.year1ndInfoView));
		System.out.println("底栏：" + text(form, R.id.footTextView));
		System.out.println("时钟：" + text(form, R.id.startTimeTextView));

		// The decor view includes the whole window, not just the content layout.
		View root = form.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		// 日历在第一次绘制时才按宽度定出格子高度，所以排版、绘制两遍
		for (int pass = 0; pass < 2; pass++) {
			// EXACTLY specs force the root to the bitmap size whatever its layout asks for.
			root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, WIDTH, HEIGHT);
			// Both passes draw into the same bitmap, so the second drawing, with the settled cell
			// height, is what gets saved.
			root.draw(new Canvas(bitmap));
		}
		File png = new File("target", "main-screen.png");
		// The path is relative to the working directory; mkdirs creates target when it is missing.
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图：" + png.getAbsolutePath());
		// The activity is torn down before the assertions, so it is released even when they fail.
		controller.pause().stop().destroy();

		assertTrue(title.length() > 0);
		assertTrue(png.length() > 0);
	}

	private static String text(MainForm form, int id) {
		TextView tv = (TextView) form.findViewById(id);
		return tv.getText().toString();
	}
}
