// Stand-in for the haptics SDK's waveform timeline element: holds its time and definition.
package com.dortara.uhl;

import com.dortara.uhl.emulator.IVTElement;

public class IVTWaveformElement extends com.dortara.uhl.IVTElement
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

    /**
     * The samples are not in the array (index 2 is left 0); getDefinition().getData() has them.
     */
    @Override
    public int[] getBuffer()
    {
        int[] buffer = new int[IVTElement.WAVEFORM_ACTUATOR_INDEX_INDEX + 1];
        buffer[0] = getType();
        buffer[1] = getTime();
        buffer[IVTElement.WAVEFORM_DATA_SIZE_INDEX] = m_defWaveform.getDataSize();
        buffer[IVTElement.WAVEFORM_SAMPLE_RATE_INDEX] = m_defWaveform.getSampleRate();
        buffer[IVTElement.WAVEFORM_BIT_DEPTH_INDEX] = m_defWaveform.getBitDepth();
        buffer[IVTElement.WAVEFORM_MAGNITUDE_INDEX] = m_defWaveform.getMagnitude();
        buffer[IVTElement.WAVEFORM_ACTUATOR_INDEX_INDEX] = m_defWaveform.getActuatorIndex();
        return buffer;
    }
}
