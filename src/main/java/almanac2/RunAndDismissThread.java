package almanac2;

import android.app.ProgressDialog;

/**
 * Worker thread used in MainForm.
 * The ProgressDialog is shown before processing anything.
 */
class RunAndDismissThread extends Thread
{
	final MainForm form;
	private final ProgressDialog dialog;
    private final int index;
    
    /**
     * @param dialog The dialog should be dismissed after task processed.
     * @param index  The magic number for computeAndSend method.
     */
    RunAndDismissThread(final MainForm form, final ProgressDialog dialog, final int index) {
    	this.form = form;
        this.dialog = dialog;
        this.index  = index;
    }
    
    /**
     * Process then dismiss dialog.
     * If any exception occurs in computeAndSend, the dismiss() will
     * be called yet.
     */
    @Override
    public void run() {
        // The dismiss is in finally, so the dialog closes even when computeAndSend throws. The
        // exception still propagates and ends this thread.
        try {
        	this.form.computeAndSend(index);
        } finally {
            this.dialog.dismiss();
        }
    }
}
