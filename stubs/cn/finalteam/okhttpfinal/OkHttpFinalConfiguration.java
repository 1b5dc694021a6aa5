// Stand-in for cn.finalteam.okhttpfinal.OkHttpFinalConfiguration, written from the app's calls:
// new Builder().build() gives the default setup (15 s timeouts).
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    final long timeoutSeconds;

    private OkHttpFinalConfiguration(Builder builder) {
        this.timeoutSeconds = builder.timeoutSeconds;
    }

    public static class Builder {

        private long timeoutSeconds = 15;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
