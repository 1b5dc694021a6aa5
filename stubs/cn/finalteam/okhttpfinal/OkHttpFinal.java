// Stand-in for cn.finalteam.okhttpfinal.OkHttpFinal, written from the app's calls:
// getInstance().init(configuration) builds the OkHttp client HttpRequest uses, with the
// stubs.server rewrite (stubsupport.ServerRewrite).
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import stubsupport.ServerRewrite;

public class OkHttpFinal {

    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        // Installing the ServerRewrite URL handler and interceptor is this stub's own addition;
        // the library builds its client from the configuration without them.
        ServerRewrite.installUrlHandler();
        client = new OkHttpClient.Builder()
                .addInterceptor(ServerRewrite.INTERCEPTOR)
                .connectTimeout(configuration.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(configuration.timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(configuration.timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            init(new OkHttpFinalConfiguration.Builder().build());
        }
        return client;
    }
}
