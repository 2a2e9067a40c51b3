// Stand-in for the haptics SDK emulator's own periodic definition: holds what it is given.
package com.dortara.uhl.emulator.internal;

public class PeriodicEffectDefinition extends com.dortara.uhl.PeriodicEffectDefinition
{
    public PeriodicEffectDefinition(int nDuration, int nMagnitude, int nPeriod, int nStyleAndWaveType,
            int nAttackTime, int nAttackLevel, int nFadeTime, int nFadeLevel, int nActuatorIndex)
    {
        super(nDuration, nMagnitude, nPeriod, nStyleAndWaveType, nAttackTime, nAttackLevel, nFadeTime, nFadeLevel,
                nActuatorIndex);
    }
}
