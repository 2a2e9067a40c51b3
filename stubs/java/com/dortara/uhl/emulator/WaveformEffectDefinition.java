// Stand-in for the haptics SDK's emulator-side waveform definition: the public definition made
// from the emulator's own one, value for value (the samples by reference).
package com.dortara.uhl.emulator;

public class WaveformEffectDefinition extends com.dortara.uhl.WaveformEffectDefinition
{
    public WaveformEffectDefinition(com.dortara.uhl.emulator.internal.WaveformEffectDefinition def)
    {
        super(def.getData(), def.getDataSize(), def.getSampleRate(), def.getBitDepth(),
                def.getMagnitude(), def.getActuatorIndex());
    }
}
