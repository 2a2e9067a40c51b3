// Stand-in for the haptics SDK emulator's own magnitude-sweep definition: holds what it is given.
package com.dortara.uhl.emulator.internal;

public class MagSweepEffectDefinition extends com.dortara.uhl.MagSweepEffectDefinition
{
    public MagSweepEffectDefinition(int nDuration, int nMagnitude, int nStyle, int nAttackTime,
            int nAttackLevel, int nFadeTime, int nFadeLevel, int nActuatorIndex)
    {
        super(nDuration, nMagnitude, nStyle, nAttackTime, nAttackLevel, nFadeTime, nFadeLevel, nActuatorIndex);
    }
}
