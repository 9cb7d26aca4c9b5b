package app.http;

// Thin name for okhttp3.OkHttpClient as the code names it.
public class a0_2 extends okhttp3.OkHttpClient {
}
