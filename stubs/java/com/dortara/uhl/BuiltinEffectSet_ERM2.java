// Stand-in for the haptics SDK's built-in effect set for a fast ERM actuator; its metadata names that actuator.
package com.dortara.uhl;

class BuiltinEffectSet_ERM2 extends EffectSet
{
    BuiltinEffectSet_ERM2()
    {
        m_mdData.addActuator(new Actuator_ERM(Actuator_ERM.ERM_TYPE.FAST_ERM));
    }
}
