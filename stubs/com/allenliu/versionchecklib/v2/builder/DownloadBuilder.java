// Stand-in for com.allenliu.versionchecklib.v2.builder.DownloadBuilder (the update checker's
// mission), written from the app's calls. executeMission(context) GETs the request URL with the
// headers; the answer goes to RequestVersionListener.onRequestVersionSuccess, whose UIData (null:
// nothing more) is offered in the CustomVersionDialogListener's dialog. Its view with id
// "versionchecklib_version_dialog_commit" downloads UIData's URL while the
// CustomDownloadingDialogListener's dialog shows the progress (updateUI), then hands the file to
// the system installer; "versionchecklib_version_dialog_cancel" closes it. Failures reach
// onRequestVersionFailure. Runs on OkHttp; honours the stubs.server setting.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubsupport.ServerRewrite;

public class DownloadBuilder {

    private static OkHttpClient client;

    private final RequestVersionBuilder requestBuilder;
    private final RequestVersionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;

    DownloadBuilder(RequestVersionBuilder requestBuilder, RequestVersionListener listener) {
        this.requestBuilder = requestBuilder;
        this.listener = listener;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(ServerRewrite.INTERCEPTOR).build();
        }
        return client;
    }

    /** Sends the version request; the answer and what follows run on the main thread. */
    public void executeMission(Context context) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(requestBuilder.requestUrl);
            for (Map.Entry<String, String> header : requestBuilder.httpHeaders.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            main.post(() -> listener.onRequestVersionFailure(e.getMessage()));
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        main.post(() -> listener.onRequestVersionFailure("HTTP " + response.code()));
                        return;
                    }
                    String result = body.string();
                    main.post(() -> {
                        UIData uiData = listener.onRequestVersionSuccess(DownloadBuilder.this, result);
                        if (uiData != null) {
                            showVersionDialog(context, uiData);
                        }
                    });
                } catch (IOException e) {
                    main.post(() -> listener.onRequestVersionFailure(e.getMessage()));
                }
            }
        });
    }

    private void showVersionDialog(Context context, UIData uiData) {
        // Without a custom version dialog listener the update offer ends here and nothing is
        // downloaded, whereas the library then shows its own built-in dialog.
        if (versionDialogListener == null) {
            return;
        }
        Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findView(dialog, context, "versionchecklib_version_dialog_commit");
        View cancel = findView(dialog, context, "versionchecklib_version_dialog_cancel");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context, uiData);
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    private static View findView(Dialog dialog, Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(Context context, UIData uiData) {
        // Progress is shown only through the custom downloading dialog, if one is set; this stub
        // has no built-in progress dialog and posts no download notification, unlike the library.
        Dialog dialog = downloadingDialogListener == null ? null
                : downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData);
        if (dialog != null) {
            dialog.show();
        }
        File dir = context.getExternalFilesDir(null);
        // The apk is always written as update.apk in the external files folder, or the internal
        // one when that is missing; the library instead lets the download path be set.
        File apk = new File(dir != null ? dir : context.getFilesDir(), "update.apk");
        Request request;
        try {
            request = new Request.Builder().url(uiData.getDownloadUrl()).build();
        } catch (RuntimeException e) {
            downloadFailed(dialog, e.getMessage());
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(dialog, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                main.post(() -> updateUI(dialog, progress, uiData));
                            }
                        }
                    }
                    boolean complete = shown == 100;
                    main.post(() -> {
                        if (!complete) {
                            updateUI(dialog, 100, uiData);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        install(context, apk);
                    });
                } catch (IOException e) {
                    downloadFailed(dialog, e.getMessage());
                }
            }
        });
    }

    private void updateUI(Dialog dialog, int progress, UIData uiData) {
        if (downloadingDialogListener != null) {
            downloadingDialogListener.updateUI(dialog, progress, uiData);
        }
    }

    /**
     * Download failures come back through onRequestVersionFailure, because this stub has no
     * separate download listener like the one the library offers.
     */
    private void downloadFailed(Dialog dialog, String message) {
        main.post(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            listener.onRequestVersionFailure(message);
        });
    }

    /** Hands the apk to the system installer, through the app's FileProvider from Android 7 on. */
    private void install(Context context, File apk) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            listener.onRequestVersionFailure(e.getMessage());
        }
    }
}
