package com.qualevo.android.library.util;

// fixed number of int slots, all starting at -1
public final class IntRingBuffer {
	
	// CONSTRUCTOR
	public IntRingBuffer() {
		// Field initialisers run before the constructor body, so capacity is already 20 here.
		slots = new int[capacity];
		for (int j = 0; j < capacity; j++) {
			slots[j] = -1;
		}
		// head -1 with count 0 marks the buffer as empty.
		head = -1;
		count = 0;
	}
	
	// MEMBERS
	public int[] slots;
	public int head;
	public int count;
	public final int capacity = 20;
	
}
