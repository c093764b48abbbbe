// Stand-in for the libffmpeg Android wrapper's load callback (the library is not served by any registry).
package com.github.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
