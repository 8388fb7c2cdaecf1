/*
 * Holds the object returned by TypeChange.getInstance when constructed.
 */
package com.example.mall.homepage;

import com.example.mall.utils.TypeChange;

public class FillDataUtils {
	private TypeChange typeChange = TypeChange.getInstance();
}
