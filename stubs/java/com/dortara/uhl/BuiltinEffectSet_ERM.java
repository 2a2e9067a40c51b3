// Stand-in for the haptics SDK's built-in effect set for a slow ERM actuator; its metadata names that actuator.
package com.dortara.uhl;

class BuiltinEffectSet_ERM extends EffectSet
{
    BuiltinEffectSet_ERM()
    {
        m_mdData.addActuator(new Actuator_ERM(Actuator_ERM.ERM_TYPE.SLOW_ERM));
    }
}
