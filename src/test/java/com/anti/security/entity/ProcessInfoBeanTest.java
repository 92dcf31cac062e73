package com.anti.security.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The natural order of the monitor's and the popups' app lists. */
public class ProcessInfoBeanTest {

	private static ProcessInfoBean bean(String name, long memoryKb, int cpu) {
		ProcessInfoBean bean = new ProcessInfoBean();
		bean.setAppName(name);
		bean.setMemorySize(memoryKb);
		bean.setPecentCPU(cpu);
		return bean;
	}

	@Test
	public void heaviestFirstByMemoryThenByCpu() {
		List<ProcessInfoBean> beans = new ArrayList<>(Arrays.asList(bean("small busy", 10, 90), bean("big", 5000, 1),
				bean("mid idle", 300, 0), bean("mid busy", 300, 40), bean("huge", 3000000000L, 0)));
		Collections.sort(beans);
		List<String> names = new ArrayList<>();
		for (ProcessInfoBean bean : beans) {
			names.add(bean.getAppName());
		}
		assertEquals(Arrays.asList("huge", "big", "mid busy", "mid idle", "small busy"), names);
	}
}
