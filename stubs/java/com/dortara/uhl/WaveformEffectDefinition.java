// Stand-in for the haptics SDK's waveform effect definition: holds what it is given, the sample
// array by reference.
package com.dortara.uhl;

public class WaveformEffectDefinition
{
    protected byte[] m_pData;
    private int m_nDataSize;
    private int m_nSampleRate;
    private int m_nBitDepth;
    private int m_nMagnitude;
    private int m_nActuatorIndex;

    public WaveformEffectDefinition(byte[] pData, int nDataSize, int nSampleRate, int nBitDepth,
            int nMagnitude, int nActuatorIndex)
    {
        m_pData = pData;
        m_nDataSize = nDataSize;
        m_nSampleRate = nSampleRate;
        m_nBitDepth = nBitDepth;
        m_nMagnitude = nMagnitude;
        m_nActuatorIndex = nActuatorIndex;
    }

    public byte[] getData()
    {
        return m_pData;
    }

    public int getDataSize()
    {
        return m_nDataSize;
    }

    public int getSampleRate()
    {
        return m_nSampleRate;
    }

    public int getBitDepth()
    {
        return m_nBitDepth;
    }

    public int getMagnitude()
    {
        return m_nMagnitude;
    }

    public int getActuatorIndex()
    {
        return m_nActuatorIndex;
    }
}
