// Stand-in for the haptics SDK emulator's own waveform timeline element: holds its time and
// definition.
package com.dortara.uhl.emulator.internal;

public class IVTWaveformElement extends IVTElement
{
    private WaveformEffectDefinition m_defWaveform;

    public IVTWaveformElement(int nTime, WaveformEffectDefinition def)
    {
        super(3, nTime);
        m_defWaveform = def;
    }

    public WaveformEffectDefinition getDefinition()
    {
        return m_defWaveform;
    }
}
