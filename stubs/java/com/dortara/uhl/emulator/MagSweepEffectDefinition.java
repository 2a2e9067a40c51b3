// Stand-in for the haptics SDK's emulator-side magnitude-sweep definition: the public definition
// made from the emulator's own one, value for value.
package com.dortara.uhl.emulator;

public class MagSweepEffectDefinition extends com.dortara.uhl.MagSweepEffectDefinition
{
    public MagSweepEffectDefinition(com.dortara.uhl.emulator.internal.MagSweepEffectDefinition def)
    {
        super(def.getDuration(), def.getMagnitude(), def.getStyle(), def.getAttackTime(),
                def.getAttackLevel(), def.getFadeTime(), def.getFadeLevel(), def.getActuatorIndex());
    }
}
