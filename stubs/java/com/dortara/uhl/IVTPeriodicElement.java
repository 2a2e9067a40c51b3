// Stand-in for the haptics SDK's periodic timeline element: holds its time and definition.
package com.dortara.uhl;

import com.dortara.uhl.emulator.IVTElement;

public class IVTPeriodicElement extends com.dortara.uhl.IVTElement
{
    private PeriodicEffectDefinition m_defPeriodic;

    public IVTPeriodicElement(int nTime, PeriodicEffectDefinition def)
    {
        super(0, nTime);
        m_defPeriodic = def;
    }

    @Override
    public int[] getBuffer()
    {
        int[] buffer = new int[IVTElement.PERIODIC_ACTUATOR_INDEX_INDEX + 1];
        buffer[0] = getType();
        buffer[1] = getTime();
        buffer[IVTElement.PERIODIC_DURATION_INDEX] = m_defPeriodic.getDuration();
        buffer[IVTElement.PERIODIC_PERIOD_INDEX] = m_defPeriodic.getPeriod();
        buffer[IVTElement.PERIODIC_MAGNITUDE_INDEX] = m_defPeriodic.getMagnitude();
        buffer[IVTElement.PERIODIC_STYLE_WAVE_TYPE_INDEX] = m_defPeriodic.getStyleAndWaveType();
        buffer[IVTElement.PERIODIC_ATTACK_TIME_INDEX] = m_defPeriodic.getAttackTime();
        buffer[IVTElement.PERIODIC_ATTACK_LEVEL_INDEX] = m_defPeriodic.getAttackLevel();
        buffer[IVTElement.PERIODIC_FADE_TIME_INDEX] = m_defPeriodic.getFadeTime();
        buffer[IVTElement.PERIODIC_FADE_LEVEL_INDEX] = m_defPeriodic.getFadeLevel();
        buffer[IVTElement.PERIODIC_ACTUATOR_INDEX_INDEX] = m_defPeriodic.getActuatorIndex();
        return buffer;
    }
}
