// Stand-in for the licence verification library's callback interface (the licence server's
// answers): a() not licensed, a(String, String) licensed with the two licence texts, b() an
// error.
package com.android.vending.licensing;

public interface k {
	void a();

	void a(String textA, String textB);

	void b();
}
