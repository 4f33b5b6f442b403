// Stand-in for the pttracker SDK's com.pttracker.engine.PTRunConfig, written for this project,
// with only the member the app uses.
package com.pttracker.engine;

public class PTRunConfig {
    public static String SUBAPPID;

    private PTRunConfig() {
    }
}
