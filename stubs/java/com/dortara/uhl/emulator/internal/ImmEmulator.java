// Stand-in for the haptics SDK's emulator runtime. There is no emulated kernel here, so every
// kernel parameter reads 0.
package com.dortara.uhl.emulator.internal;

public class ImmEmulator
{
    public static int GetDeviceKernelParameter(int nDeviceIndex, int nParamID)
    {
        return 0;
    }
}
