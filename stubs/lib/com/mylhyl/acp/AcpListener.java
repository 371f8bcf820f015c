// Stand-in for Acp 1.1.x (com.mylhyl.acp, not served here): only the members this app calls.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
