/*
 * Shows a title and a message, plain or HTML, in an activity with a single close button. The
 * static launchers pack the title (a string resource id or a literal string), the message and the
 * HTML flag into Intent extras, and onCreate unpacks them. A resource id above zero takes
 * precedence over the literal title.
 */
package almanac2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import ui.BaseActivity;

//显示文本信息窗口
public class MsgForm extends BaseActivity implements View.OnClickListener{

	//启动文本信息窗口
	public static void launch(Activity context,int titleResId,String msg,Boolean isHtml, Class formClass, String title)
	{
		// formClass is the activity that gets started, and it must read the same four extra keys that
		// onCreate reads below.
		Intent intent = new Intent(context, formClass);
		intent.putExtra("formTitle_id", titleResId);
		intent.putExtra("formTitle", title);
		intent.putExtra("msg", msg);
        intent.putExtra("isHtml", isHtml);
        context.startActivity(intent);
	}
	
	public static void show(Activity context, String title, String msg, Boolean isHtml)
	{
		// Passing 0 as the id makes onCreate fall back to the string title.
		MsgForm.launch(context, 0, msg, isHtml, MsgForm.class, title);
	}
	
	public static void showWithTitleId(Activity context, int titleResId, String msg,
			Boolean isHtml)
	{
		// The string title is null here, so an id of zero or less leaves the title with no text.
		MsgForm.launch(context, titleResId, msg, isHtml, MsgForm.class, null);
	}
	
	//生命周期方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg);

		//获取启动本activity时传递过来的参数
		Bundle bundle=getIntent().getExtras();

        //窗口标题
        int titleResId=bundle.getInt("formTitle_id");
        TextView textTitle=(TextView)findViewById(R.id.form_title);
        if (titleResId > 0)
        	textTitle.setText(titleResId);
        else
        	textTitle.setText(bundle.getString("formTitle"));

	    //将传递过来的参数连接到布局文件的文本或编辑域
	    String msg = bundle.getString("msg");
	    boolean isHtml = bundle.getBoolean("isHtml");

	    // The title variable is reused to hold the message view.
	    textTitle = ((TextView)findViewById(R.id.textView1));
	    if (isHtml) 
	    	textTitle.setText(Html.fromHtml(msg));
	    else
	    	textTitle.setText(msg);

	    //对消息窗口的按钮事件加入监听器
		Button btn = (Button)findViewById(R.id.btnCancel);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btnOk);
		// The OK button is hidden, so btnCancel, which finishes the activity, is the layout's only
		// button.
		btn.setVisibility(View.GONE);
	}
	
	//窗口响应方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.finish();
			break;
		}
	}
}
