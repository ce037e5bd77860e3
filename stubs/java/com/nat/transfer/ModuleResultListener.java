// Stand-in for the Nat SDK's ModuleResultListener (com.nat.transfer, the Nat.js native modules for
// Weex), which no registry here serves: receives a module's result.
package com.nat.transfer;

public interface ModuleResultListener {
    void onResult(Object data);
}
