package com.example.mall.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CharacterParserTest {

	@Test
	public void tonelessLowerCasePinyinOtherCharactersKept() {
		assertEquals("remen", CharacterParser.getInstance().getSelling("热门"));
		assertEquals("beijingA1", CharacterParser.getInstance().getSelling("北京A1"));
		assertEquals("lv", CharacterParser.getInstance().getSelling("绿"));
	}

	@Test
	public void hotGroupFirstThenLettersWithNumbersInOrder() {
		List<String> keys = new ArrayList<String>(Arrays.asList("B1", "A10", "##remen1", "A2", "##0", "a3", "##remen0", "A0"));
		Collections.sort(keys, new MixComparator());
		assertEquals(Arrays.asList("##remen0", "##remen1", "##0", "A0", "A2", "a3", "A10", "B1"), keys);
	}
}
