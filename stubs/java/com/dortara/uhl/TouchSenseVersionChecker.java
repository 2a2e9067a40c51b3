// Stand-in for the haptics SDK's TouchSense runtime version check: it looks only for the runtime
// jars the reflection wrappers load.
package com.dortara.uhl;

import java.io.File;

public class TouchSenseVersionChecker
{
    public enum Version
    {
        UNKNOWN,
        NOT_FOUND,
        THREE_FOUR,
        THREE_FOUR_EMULATOR
    }

    /**
     * THREE_FOUR when both jars the 3.4 wrapper loads exist, NOT_FOUND otherwise.
     */
    public static Version GetVersion()
    {
        if (new File("/system/framework/ImmVibe.jar").exists()
                && new File("/system/framework/ImmVibeAndroid.jar").exists())
        {
            return Version.THREE_FOUR;
        }
        return Version.NOT_FOUND;
    }
}
