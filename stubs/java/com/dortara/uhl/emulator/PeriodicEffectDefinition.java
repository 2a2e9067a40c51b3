// Stand-in for the haptics SDK's emulator-side periodic definition: the public definition made
// from the emulator's own one, value for value.
package com.dortara.uhl.emulator;

public class PeriodicEffectDefinition extends com.dortara.uhl.PeriodicEffectDefinition
{
    public PeriodicEffectDefinition(com.dortara.uhl.emulator.internal.PeriodicEffectDefinition def)
    {
        super(def.getDuration(), def.getMagnitude(), def.getPeriod(), def.getStyleAndWaveType(),
                def.getAttackTime(), def.getAttackLevel(), def.getFadeTime(), def.getFadeLevel(),
                def.getActuatorIndex());
    }
}
