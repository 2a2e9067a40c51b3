package com.dortara.uhl;

class Actuator_ERM extends Actuator
{
    /**
     * Both bounds are inclusive, so a range of 1 to 15 accepts both 1 and 15.
     */
    protected class ERM_Range
    {
        private int lowerBound;
        private int upperBound;
        public ERM_TYPE type;

        ERM_Range(int lb, int ub, ERM_TYPE t)
        {
            lowerBound = lb;
            upperBound = ub;
            type = t;
        }

        /**
         * Is a parameter value in this range?
         * @param val The parameter's value
         * @return True if it is, false if it isn't
         */
        public boolean inRange(int val)
        {
            return ((val >= lowerBound) && (val <= upperBound));
        }
    }

    enum ERM_TYPE
    {
        SLOW_ERM,
        FAST_ERM
    }

    // A spin up time of 1 to 15 means a fast ERM, one of 16 to 30 a slow ERM
    private ERM_Range ranges[] =
    {
        new ERM_Range(1, 15, ERM_TYPE.FAST_ERM),
        new ERM_Range(16, 30, ERM_TYPE.SLOW_ERM)
    };

    /**
     * A spin-up time outside every range, such as 0 or 31, leaves this default of SLOW_ERM.
     */
    private ERM_TYPE type = ERM_TYPE.SLOW_ERM;

    Actuator_ERM(){};

    Actuator_ERM(int spinUpTime)
    {
        // Every range is checked, so if ranges ever overlapped, the last match would win.
        for(ERM_Range erm: ranges)
        {
            // Is this parameter value in the current range?
            if (erm.inRange(spinUpTime))
            {
                type = erm.type;
            }
        }
    }

    Actuator_ERM(ERM_TYPE t)
    {
        type = t;
    }

    /**
     * This overloads rather than overrides Object.equals, so collections and equals(Object) calls
     * do not use it.
     */
    @Override
    public boolean equals(Actuator other)
    {
        if(other  instanceof Actuator_ERM)
        {
            Actuator_ERM temp = (Actuator_ERM)other;

            return (type == temp.type);
        }

        return false;
    }
}
