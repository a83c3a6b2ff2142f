/*
 * Checks that PlacerUtils stores its own copies of the news list and the widget list: clearing the
 * list passed in or a list handed out leaves the stored one intact, while saveNews(null) and
 * clearWidget() empty it.
 */
package com.jh.placerTemplate.util;

import static org.junit.Assert.assertEquals;

import com.jh.templateinterface.model.SideiItemDto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlacerUtilsTest {

	@Test
	public void storeHandsOutCopies() {
		List<SideiItemDto> news = new ArrayList<SideiItemDto>(Arrays.asList(new SideiItemDto()));
		PlacerUtils.saveNews(news);
		news.clear();
		PlacerUtils.getNews().clear();
		assertEquals(1, PlacerUtils.getNews().size());
		PlacerUtils.saveNews(null);
		assertEquals(0, PlacerUtils.getNews().size());

		PlacerUtils.clearWidget();
		PlacerUtils.addWidget("grid");
		PlacerUtils.getWidget().clear();
		assertEquals(Arrays.asList("grid"), PlacerUtils.getWidget());
		PlacerUtils.clearWidget();
		assertEquals(0, PlacerUtils.getWidget().size());
	}
}
