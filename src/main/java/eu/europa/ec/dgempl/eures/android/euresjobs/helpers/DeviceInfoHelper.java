package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;

public class DeviceInfoHelper {
    /*
          ATTRIBUTES
          */
    private final String platform;
    private final String osVersion;
    private final String device;
    private final String releaseNumber;

    /*
    CONSTRUCTOR
    */
    public DeviceInfoHelper(Context context) {
        this.platform = "Android";
        this.osVersion = Build.VERSION.RELEASE;
        this.device = getDeviceName();
        this.releaseNumber = context.getResources().getString(R.string.app_versionname);
    }

    /**
     * This method returns a string containing all device informations formated
     * to append in an url
     * @return String of infos
     */
    public String getFormattedInfoForUrl() {
        String formattedInfos = "platform=" + this.platform +
                "&osVersion=" + Uri.encode(this.osVersion) +
                "&device=" + Uri.encode(this.device) +
                "&releaseNumber=" + Uri.encode(this.releaseNumber);
        return formattedInfos;
    }

    /**
     * This method retourns the device name
     * @return String the device name.
     **/
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer name, the model alone is used, which
        // avoids sending the manufacturer twice.
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return (manufacturer + " " + model).toUpperCase();
        }
    }

}
