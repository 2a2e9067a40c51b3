/*
 * Describes a device for matching against effect sets, as a list of actuators and a list of
 * manufacturers, each with its model names. compare scores another instance against this one, and
 * a higher score means a closer match. It uses device names when the detected TouchSense version
 * is UNKNOWN, NOT_FOUND or THREE_FOUR_EMULATOR, and actuator lists otherwise.
 */
package com.dortara.uhl;

import java.util.Vector;

class MetaData {

    protected class DeviceName
    {
        public Vector<String> m_aModel;
        public String         m_strManufacturer;

        DeviceName(String strMfg, String strModel)
        {
            m_strManufacturer = strMfg;
            m_aModel = new Vector<String>();
            m_aModel.add(strModel);
        }
    }

    private Vector<Actuator> m_aActuators = new Vector<Actuator>();
    private Vector<DeviceName> m_aDeviceNames = new Vector<DeviceName>();

    public MetaData()
    {
    }

    /**
     * The argument's lists always go in as the first parameter of the helpers, which matters
     * because compareModelName treats its two sides differently.
     */
    public int compare(MetaData toCompare)
    {
        int nRet = 0;

        switch(TouchSenseVersionChecker.GetVersion())
        {
            case UNKNOWN:
            case NOT_FOUND:
            case THREE_FOUR_EMULATOR:
                nRet += compareDeviceNames(toCompare.m_aDeviceNames, m_aDeviceNames);
                break;

            default:
                nRet += compareActuatorTypes(toCompare.m_aActuators, m_aActuators);
                break;
        }
        return nRet;
    }

    public void addActuator(Actuator act)
    {
        m_aActuators.add(act);
    }

    /**
     * A model joins an existing manufacturer matched ignoring case, which keeps its first
     * spelling; model names are appended without removing duplicates.
     */
    public void addModelName(String strMfg, String strModel)
    {
        for(int i = 0; i < m_aDeviceNames.size(); i++)
        {
            if(strMfg.compareToIgnoreCase(m_aDeviceNames.elementAt(i).m_strManufacturer) == 0)
            {
                m_aDeviceNames.elementAt(i).m_aModel.add(strModel);
                return;
            }
        }
        DeviceName devName = new DeviceName(strMfg, strModel);
        m_aDeviceNames.add(devName);
    }

    /**
     * Compares by position up to the shorter length; e.g. [A, B, C] against [A, X] counts only
     * index 0 and returns 1.
     */
    protected int compareActuatorTypes(Vector<Actuator> a, Vector<Actuator> b)
    {
        int nRet = 0;
        for(int i = 0; i < a.size() && i < b.size(); i++)
        {
            if(a.elementAt(i).equals(b.elementAt(i)))
            {
                nRet++;
            }
        }
        return nRet;
    }

    /**
     * Every pair of entries with equal non-null manufacturers (ignoring case) adds its model
     * score, so scores add up across manufacturers.
     */
    protected int compareDeviceNames(Vector<DeviceName> a, Vector<DeviceName> b)
    {
        int nRet = 0;
        for(int i = 0; i < a.size(); i++)
        {
            for(int j = 0; j < b.size(); j++)
            {
                if(a.elementAt(i).m_strManufacturer != null &&
                   b.elementAt(j).m_strManufacturer != null &&
                   a.elementAt(i).m_strManufacturer.compareToIgnoreCase(b.elementAt(j).m_strManufacturer) == 0)
                {
                    nRet += compareModelName(a.elementAt(i).m_aModel, b.elementAt(j).m_aModel);
                }
            }
        }
        return nRet;
    }

    /**
     * Returns 2 at the first case-insensitive model match, else 1 if an empty model name was seen,
     * else 0. An empty name in b is noticed only while a non-empty name from a is being checked;
     * e.g. a = ["", "X1"] and b = ["x1"] give 2 at i = 1, while a = [""] gives 1 whatever b holds.
     */
    protected int compareModelName(Vector<String> a, Vector<String> b)
    {
        boolean bWildcardFound = false;

        for (int i = 0; i < a.size(); i++)
        {
            if (a.elementAt(i).length() == 0)
            {
                // wildcard; ignore model names.
                bWildcardFound = true;
            }
            else
            {
                for (int j = 0; j < b.size(); j++)
                {
                    if (b.elementAt(j).length() == 0)
                    {
                        // wildcard; ignore model names.
                        bWildcardFound = true;
                    }
                    else if (a.elementAt(i).compareToIgnoreCase(b.elementAt(j)) == 0)
                    {
                        // perfect match in the model.
                        return 2;
                    }
                }
            }
        }

        if (bWildcardFound)
        {
            return 1;
        }
        return 0;
    }
}
