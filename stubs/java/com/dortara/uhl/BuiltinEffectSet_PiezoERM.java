// Stand-in for the haptics SDK's built-in effect set for a piezo actuator with an ERM beside it;
// its metadata names both, in that order.
package com.dortara.uhl;

class BuiltinEffectSet_PiezoERM extends EffectSet
{
    BuiltinEffectSet_PiezoERM()
    {
        m_mdData.addActuator(new Actuator_Piezo());
        m_mdData.addActuator(new Actuator_ERM(Actuator_ERM.ERM_TYPE.SLOW_ERM));
    }
}
