/*
 * Shows a one-button alert dialog whose text is chosen from an integer code. showAlertDialog
 * builds the dialog and asks getAlertMessage to turn the code into a localized string resource.
 * The same Context serves both purposes: its resources supply the text, and it is cast to the
 * activity that hosts the dialog. Both error codes and informational codes from EuresJobConstants
 * go through this single path.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;

/**
 * Holds the context that must be a SherlockActivity, because showAlertDialog casts it when
 * displaying.
 */
public class AlertDialogHelper {

    /*
    ATTRIBUTES
    */
    private final Context context;

    /*
    CONSTRUCTOR
    */
    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /*
    METHODS
     */

    /**
     * This method shows an AlerDialog in function of function parameter
     *
     * @param codeError with value for testing which error is triggered
     */
    public void showAlertDialog(int codeError) {
        // The builder is tied to the caller's context, so the dialog attaches to that activity's
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getAlertMessage(codeError));
        // The only button just dismisses, so the dialog informs and never triggers a follow-up
        // action.
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Precondition: the context passed to the constructor must be a SherlockActivity; any
        // other Context type throws ClassCastException here, after the message has been looked up.
        SherlockActivity activity = (SherlockActivity) this.context;
        // Skips display while the activity is finishing, so no dialog is attached to a window
        // being torn down; in that case the message is simply never shown.
        if (activity.isFinishing() == false) {
            builder.create();
            builder.show();
        }
    }

    /**
     * This method returns a string containing the error to show in AlertDialog
     *
     * @param codeError int code of error which triggered the AlertDialog
     * @return String error
     */
    private String getAlertMessage(int codeError) {
        // Default for any code without a matching case, e.g. an unknown int, which yields a dialog
        // with an empty message.
        String error = "";

        // Case labels must be distinct compile-time constants, so error and info codes in
        // EuresJobConstants cannot share a value without breaking compilation.
        switch (codeError) {
            case EuresJobConstants.ERROR_NO_NETWORK :
                error = this.context.getResources().getString(R.string.alert_reachability);
                break;
            case EuresJobConstants.ERROR_KEYWORD_EMPTY :
                error = this.context.getResources().getString(R.string.alert_field_empty);
                break;
            case EuresJobConstants.ERROR_NO_ISCO :
                error = this.context.getResources().getString(R.string.alert_no_category);
                break;
            case EuresJobConstants.ERROR_NO_VACANCY :
                error = this.context.getResources().getString(R.string.alert_no_vacancy);
                break;
            case EuresJobConstants.ERROR_NO_COUNTRY_SELECTED :
                error = this.context.getResources().getString(R.string.alert_country_empty);
                break;
            case EuresJobConstants.ERROR_FAVOURITES_FULL :
                error = this.context.getResources().getString(R.string.alert_favourites_full);
                break;
            case EuresJobConstants.ERROR_NOT_EURES_COUNTRY :
                error = this.context.getResources().getString(R.string.alert_country_not_eures);
                break;
            case EuresJobConstants.ERROR_UNEXPECTED_ERROR :
                error = this.context.getResources().getString(R.string.alert_error);
                break;
            case EuresJobConstants.ERROR_DATA_NOT_EXIST :
                error = this.context.getResources().getString(R.string.alert_data_not_exist);
                break;
            case EuresJobConstants.ERROR_SERVER_UNAVAILABLE :
                error = this.context.getResources().getString(R.string.alert_server_unavailable);
                break;
            case EuresJobConstants.ERROR_SERVER_ERROR :
                error = this.context.getResources().getString(R.string.alert_server_error);
                break;
            case EuresJobConstants.ERROR_NO_EVENT :
                error = this.context.getResources().getString(R.string.alert_no_event);
                break;
            case EuresJobConstants.ERROR_NO_ADVISER :
                error = this.context.getResources().getString(R.string.alert_no_adviser);
                break;
            case EuresJobConstants.ERROR_LOADING_ERROR :
                error = this.context.getResources().getString(R.string.alert_loading_error);
                break;
            case EuresJobConstants.ERROR_LOCALISATION_DENIED :
                error = this.context.getResources().getString(R.string.alert_localisation_denied);
                break;
            // These last two cases are informational notices rather than errors, but they use the
            // same dialog and OK button.
            case EuresJobConstants.INFO_EURES_FLAG :
                error = this.context.getResources().getString(R.string.alert_info_flag);
                break;
            case EuresJobConstants.INFO_FAVOURITES_EMPTY :
                error = this.context.getResources().getString(R.string.alert_info_favourites_empty);
                break;
        }

        return error;
    }

}
