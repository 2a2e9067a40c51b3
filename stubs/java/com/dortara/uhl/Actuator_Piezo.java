// Stand-in for the haptics SDK's piezo actuator kind; any two of this kind count as equal.
package com.dortara.uhl;

class Actuator_Piezo extends Actuator
{
    Actuator_Piezo(){};

    @Override
    public boolean equals(Actuator other)
    {
        return (other instanceof Actuator_Piezo);
    }
}
