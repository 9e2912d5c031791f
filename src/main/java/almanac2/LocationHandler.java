/*
 * Whatever message arrives, writes the longitude and latitude of the location given at
 * construction into the form's two coordinate text fields.
 */
package almanac2;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class LocationHandler extends Handler
{
    final SetParamsForm form;
    private final Location location;

    LocationHandler(SetParamsForm form, Location loc) {
        this.form = form;
        this.location = loc;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        ((TextView)this.form.findViewById(R.id.editJing)).setText(
                        "" + this.location.getLongitude());
        ((TextView)this.form.findViewById(R.id.edtWei)).setText(
                        "" + this.location.getLatitude());
    }
}
