/*
 * Checks that the DAO keeps one user and one wanted-car list, on the Robolectric application
 * context. Each test starts from an empty store.
 */
package com.zendemex.client.login.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The one stored user and the cars they want. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

	private UserInfoDao dao;

	@Before
	public void setUp() throws Exception {
		// A new DAO is built directly, and both stores are cleared, so leftovers from another test
		// cannot change a result.
		dao = new UserInfoDao(RuntimeEnvironment.getApplication());
		dao.clearUserInfo();
		dao.clearWantBuyCarList();
	}

	private static UserInfoBean user(String id, String telephone) {
		UserInfoBean user = new UserInfoBean();
		user.uId = id;
		user.telephone = telephone;
		return user;
	}

	private static WantBuyCarBean car(String id, String name) {
		WantBuyCarBean car = new WantBuyCarBean();
		car.wantcarId = id;
		car.cartTypeName = name;
		return car;
	}

	@Test
	public void savingAUserReplacesTheOneStoredBefore() throws Exception {
		assertNull(dao.getUserInfo());
		dao.saveUserInfo(user("u1", "13800000001"));
		// The second save replaces the first whole, so the stored row holds u2's values alone.
		dao.saveUserInfo(user("u2", "13800000002"));

		UserInfoBean stored = dao.getUserInfo();
		assertEquals("u2", stored.uId);
		assertEquals("13800000002", stored.telephone);
		assertNull(stored.name);
		dao.clearUserInfo();
		assertNull(dao.getUserInfo());
	}

	@Test
	public void wantedCarsAreReplacedByANonEmptyList() throws Exception {
		dao.saveWantBuyCarList(Arrays.asList(car("1", "A"), car("2", "B")));
		// The second, shorter list replaces the first rather than being appended to it, leaving
		// one car, C.
		dao.saveWantBuyCarList(Arrays.asList(car("3", "C")));

		assertEquals(1, dao.getWantBuyCarList().size());
		assertEquals("C", dao.getWantBuyCarList().get(0).cartTypeName);
	}
}
