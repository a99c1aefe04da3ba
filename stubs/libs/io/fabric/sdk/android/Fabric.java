// Stand-in for Fabric (io.fabric.sdk.android), whose service is retired and which Maven Central does not serve; written for this project.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Holds the started kits; nothing is sent anywhere. */
public class Fabric {

    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        if (fabric.debuggable) {
            Log.d("Fabric", "started with " + fabric.kits.length + " kit(s)");
        }
        return fabric;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
