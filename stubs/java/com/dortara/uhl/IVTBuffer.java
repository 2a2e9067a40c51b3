// Stand-in for the haptics SDK's effect (IVT) data buffer. The built-in sets here carry no effect
// data, and nothing reads the buffer, so it holds nothing.
package com.dortara.uhl;

public class IVTBuffer
{
}
