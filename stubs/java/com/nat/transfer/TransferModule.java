// Stand-in for the Nat SDK's TransferModule (com.nat.transfer, the Nat.js upload and download module
// for Weex pages), which no registry here serves. Its transfer engine is not rebuilt: every call
// answers an error result, in Nat's form {"error": {"code", "msg"}}.
package com.nat.transfer;

import java.util.HashMap;
import java.util.Map;

public class TransferModule {
    private static final TransferModule instance = new TransferModule();

    public static TransferModule getInstance() {
        return instance;
    }

    public void upload(String path, ModuleResultListener listener) {
        listener.onResult(error("upload of " + path + " is not available"));
    }

    public void download(String url, ModuleResultListener listener) {
        listener.onResult(error("download of " + url + " is not available"));
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", 1);
        error.put("msg", msg);
        Map<String, Object> result = new HashMap<>();
        result.put("error", error);
        return result;
    }
}
