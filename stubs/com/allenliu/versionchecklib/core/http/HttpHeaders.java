// Stand-in for com.allenliu.versionchecklib.core.http.HttpHeaders (the update checker's request
// headers), written from the app's calls: HttpHeaders() and put(name, value).
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
