// Stand-in for the haptics SDK emulator's own waveform definition: holds what it is given, the
// sample array by reference.
package com.dortara.uhl.emulator.internal;

public class WaveformEffectDefinition extends com.dortara.uhl.WaveformEffectDefinition
{
    public WaveformEffectDefinition(byte[] pData, int nDataSize, int nSampleRate, int nBitDepth,
            int nMagnitude, int nActuatorIndex)
    {
        super(pData, nDataSize, nSampleRate, nBitDepth, nMagnitude, nActuatorIndex);
    }

    public void setData(byte[] pData)
    {
        m_pData = pData;
    }
}
