/*
 * Gathers a device description for reports: a platform code given by the caller, Build.ID, a
 * device id and the first non-loopback IP address found on any network interface. collect fills
 * these fields and always returns 0. Until it runs, the string fields stay empty.
 */
package app.net;

import android.content.Context;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    public int  platform = 1;
    public String deviceId = "";
    public String buildId = "";
    public String ipAddress = "";

    public  DeviceInfo(int platform ){
        this.platform = platform;
    }

    public int collect(Context context) {
        this.buildId = Build.ID;
        // readDeviceId returns a fixed string, so deviceId is the same on every device.
        this.deviceId = readDeviceId();

        this.resolveIpAddress();

        return 0;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPlatform() {
        return platform;
    }

    public final String readDeviceId(){
        return "imel";
    }

    // Stores the first non-loopback address of any network interface.
    public final void resolveIpAddress(){
        try {
            // Interfaces and their addresses are walked in the order the system lists them. The
            // first address that is not loopback wins, whether IPv4 or IPv6.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        this.ipAddress = inetAddress.getHostAddress().toString();
                        return;
                    }
                }
            }
        } catch (SocketException ex) {
            // On SocketException only the trace is printed, and ipAddress keeps its previous
            // value, which is empty on a new object.
            ex.printStackTrace();
        }
    }



}
