/*
 * Checks that ServiceManagerFactory.init keeps its current manager when a new manager's init
 * throws. A null class name first installs a working manager. The failing init's
 * IllegalStateException must then reach the caller, and getManager must still return the same
 * instance.
 */
package jp.co.dalroria.framework.service.manager.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import jp.co.dalroria.framework.service.manager.IServiceManager;
import jp.co.dalroria.framework.service.manager.XmlServiceManager;

public class ServiceManagerFactoryTest {

	/** A manager whose own init fails. */
	public static class FailingManager extends XmlServiceManager {
		/**
		 * Throws on every call, so the factory never gets an initialised instance of this class.
		 */
		public void init(Properties properties) {
			throw new IllegalStateException("init failed");
		}
	}

	@Test
	public void aManagerWhoseInitFailsLeavesTheWorkingOneInPlace() {
		ServiceManagerFactory.init(null, new Properties());
		IServiceManager working = ServiceManagerFactory.getManager();
		assertNotNull(working);
		try {
			ServiceManagerFactory.init(FailingManager.class.getName(), new Properties());
			fail("init should have failed");
		} catch (IllegalStateException e) {
			assertSame(working, ServiceManagerFactory.getManager());
		}
	}
}
