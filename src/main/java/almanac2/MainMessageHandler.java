/*
 * Routes main-form messages by their code. Two codes open the huangli form with the message
 * object; two others show the object as day-info or bazi text.
 */
package almanac2;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler
{
    final MainForm form;
    
    MainMessageHandler(MainForm form) {
        this.form = form;
    }
    
    @Override
    public void handleMessage(Message msg) {
        final Object obj = msg.obj;
        switch(msg.what) {
        case R.string.huangli:
        case R.id.timeBkImgView:
            HuangliForm.startHuangli(this.form, obj);
            break;
        case R.string.dayinfo:
            // In this case and the bazi case, obj must be a String, or the cast throws
            // ClassCastException.
            DayInfoForm.showDayInfo(this.form, R.string.dayinfo, (String)obj, true);
            break;
        case R.id.bazi:
            MsgForm.showWithTitleId(this.form, R.string.bazi, (String)obj, true);
            break;
        // Unknown codes are dropped without any action.
        default:
            break;
        }
    }
}
