// Stand-in for the haptics SDK's magnitude-sweep timeline element: holds its time and definition.
package com.dortara.uhl;

import com.dortara.uhl.emulator.IVTElement;

public class IVTMagSweepElement extends com.dortara.uhl.IVTElement
{
    private MagSweepEffectDefinition m_defMagSweep;

    public IVTMagSweepElement(int nTime, MagSweepEffectDefinition def)
    {
        super(1, nTime);
        m_defMagSweep = def;
    }

    @Override
    public int[] getBuffer()
    {
        int[] buffer = new int[IVTElement.MAGSWEEP_ACTUATOR_INDEX_INDEX + 1];
        buffer[0] = getType();
        buffer[1] = getTime();
        buffer[IVTElement.MAGSWEEP_DURATION_INDEX] = m_defMagSweep.getDuration();
        buffer[IVTElement.MAGSWEEP_MAGNITUDE_INDEX] = m_defMagSweep.getMagnitude();
        buffer[IVTElement.MAGSWEEP_STYLE_INDEX] = m_defMagSweep.getStyle();
        buffer[IVTElement.MAGSWEEP_ATTACK_TIME_INDEX] = m_defMagSweep.getAttackTime();
        buffer[IVTElement.MAGSWEEP_ATTACK_LEVEL_INDEX] = m_defMagSweep.getAttackLevel();
        buffer[IVTElement.MAGSWEEP_FADE_TIME_INDEX] = m_defMagSweep.getFadeTime();
        buffer[IVTElement.MAGSWEEP_FADE_LEVEL_INDEX] = m_defMagSweep.getFadeLevel();
        buffer[IVTElement.MAGSWEEP_ACTUATOR_INDEX_INDEX] = m_defMagSweep.getActuatorIndex();
        return buffer;
    }
}
