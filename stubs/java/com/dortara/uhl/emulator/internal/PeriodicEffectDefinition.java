// Stand-in for the haptics SDK emulator's own periodic definition: holds what it is given.
package com.dortara.uhl.emulator.internal;

public class PeriodicEffectDefinition
{
    private int m_nDuration;
    private int m_nMagnitude;
    private int m_nPeriod;
    private int m_nStyleAndWaveType;
    private int m_nAttackTime;
    private int m_nAttackLevel;
    private int m_nFadeTime;
    private int m_nFadeLevel;
    private int m_nActuatorIndex;

    public PeriodicEffectDefinition(int nDuration, int nMagnitude, int nPeriod, int nStyleAndWaveType,
            int nAttackTime, int nAttackLevel, int nFadeTime, int nFadeLevel, int nActuatorIndex)
    {
        m_nDuration = nDuration;
        m_nMagnitude = nMagnitude;
        m_nPeriod = nPeriod;
        m_nStyleAndWaveType = nStyleAndWaveType;
        m_nAttackTime = nAttackTime;
        m_nAttackLevel = nAttackLevel;
        m_nFadeTime = nFadeTime;
        m_nFadeLevel = nFadeLevel;
        m_nActuatorIndex = nActuatorIndex;
    }

    public int getDuration()
    {
        return m_nDuration;
    }

    public int getMagnitude()
    {
        return m_nMagnitude;
    }

    public int getPeriod()
    {
        return m_nPeriod;
    }

    public int getStyleAndWaveType()
    {
        return m_nStyleAndWaveType;
    }

    public int getAttackTime()
    {
        return m_nAttackTime;
    }

    public int getAttackLevel()
    {
        return m_nAttackLevel;
    }

    public int getFadeTime()
    {
        return m_nFadeTime;
    }

    public int getFadeLevel()
    {
        return m_nFadeLevel;
    }

    public int getActuatorIndex()
    {
        return m_nActuatorIndex;
    }
}
