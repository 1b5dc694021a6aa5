// Stand-in for cn.finalteam.okhttpfinal.FileDownloadCallback, written from the app's calls: a
// download reports onStart, onProgress(percent, bytes per second), then onDone or onFailure, all
// on the main thread. Subclasses override what they need (each call super).
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {

    public void onStart() {
    }

    public void onProgress(int progress, long networkSpeed) {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}
