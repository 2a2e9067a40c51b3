// Stand-in for the haptics SDK's linear resonant actuator kind; any two of this kind count as equal.
package com.dortara.uhl;

class Actuator_LRA extends Actuator
{
    Actuator_LRA(){};

    @Override
    public boolean equals(Actuator other)
    {
        return (other instanceof Actuator_LRA);
    }
}
