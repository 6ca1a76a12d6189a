/*
 * Runs the host with a config.yml that turns MySQL on, then checks the warndb rows directly over
 * JDBC as well as what the host printed. Each database test first calls emptyDatabase, which skips
 * the test without MTPWARN_MYSQL and drops warndb, so every row it reads was written by this run.
 * The connection it returns stays open for the test's queries and is closed by try-with-resources.
 * The unreachable-server test uses neither the variable nor the database and points the plug-in at
 * port 1.
 */
package dordara.mtpwarnPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Assume;
import org.junit.Test;

/**
 * Warnings kept in MariaDB (table warndb). These need the server and database that .ci/mariadb
 * starts and creates, and MTPWARN_MYSQL=1; the unreachable-server case needs neither.
 */
public class MySQLStorageTest {
	private static final String URL = "jdbc:mysql://127.0.0.1:3306/mtpwarn_test";

	/**
	 * Overwrites the default config.yml written by the ConsoleHostRun constructor, keeping
	 * AutoUpdate off. The port is passed as text so the down case can give 1 in place of 3306.
	 */
	private ConsoleHostRun server(String name, String port) throws Exception {
		ConsoleHostRun server = new ConsoleHostRun(name);
		server.file("plugins/MTPPlugin-Warn/config.yml", "Config:\n  AutoUpdate: false\n  MySQL:\n    USE_MYSQL: true\n    host: 127.0.0.1\n"
				+ "    port: " + port + "\n    database: mtpwarn_test\n    user: mtpwarn\n    password: mtpwarn\n");
		return server;
	}

	private Connection emptyDatabase() throws Exception {
		// Assume marks the test as skipped, not failed, when the variable is unset, and this
		// happens before any connection is tried.
		Assume.assumeTrue("set MTPWARN_MYSQL=1 after bash .ci/mariadb", System.getenv("MTPWARN_MYSQL") != null);
		Connection db = DriverManager.getConnection(URL, "mtpwarn", "mtpwarn");
		try (Statement st = db.createStatement()) {
			st.executeUpdate("DROP TABLE IF EXISTS warndb");
		}
		return db;
	}

	@Test
	public void warnAddsARowThenAReasonColumn() throws Exception {
		try (Connection db = emptyDatabase()) {
			// Two warns with reasons, then a bare /mtpwarn, which shows the count instead of
			// giving a third warning.
			String out = server("mysql-warn", "3306").run("join Admin op", "join Bob", "say Admin /mtpwarn Bob first one",
					"say Admin /mtpwarn Bob second one", "say Admin /mtpwarn Bob");
			try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("SELECT warns, reason1, reason2 FROM warndb WHERE player='Bob'")) {
				assertTrue(rs.next());
				// Only two warns are counted, so the bare /mtpwarn did not add one.
				assertEquals(2, rs.getInt(1));
				// Each reason is stored followed by the warning op's name. Only this prefix is
				// compared, and what follows the name is not checked.
				assertTrue(rs.getString(2), rs.getString(2).startsWith("first one (Admin "));
				assertTrue(rs.getString(3), rs.getString(3).startsWith("second one (Admin "));
			}
			// The warn punishments run in MySQL mode too. One of the two warns sets Bob's health
			// to 10.0.
			assertTrue(out, out.contains("Bob health is now 10.0"));
			assertTrue(out, out.contains("> say Admin /mtpwarn Bob\n[to Admin] Bob ist online\n[to Admin] Verwarnungen: 2\n"));
		}
	}

	@Test
	public void warnRecordsAndJoinInfo() throws Exception {
		try (Connection db = emptyDatabase()) {
			// Bob quits and joins again so that his join info has to be read back from the table.
			// Carl never has a row.
			String out = server("mysql-records", "3306").run("join Admin op", "join Bob", "say Admin /mtpwarn Bob first one",
					"say Admin /mtpwarn Bob second one", "join Carl", "say Admin /mtpwc warn Bob", "say Admin /mtpwc warn Bob reasonall",
					"say Admin /mtpwc warn Bob setlevel x", "say Admin /mtpwc warn list all", "quit Bob", "join Bob", "sidebar Bob",
					"sidebar Carl", "say Admin /mtpwc warn Bob setlevel 0", "say Admin /mtpwc warn Bob", "say Admin /mtpwc warn Bob remove",
					"say Admin /mtpwc warn Bob");
			assertTrue(out, out.contains("[to Admin] Verwarnungen: Bob 2\n[to Admin] Letzter Grund: second one (Admin "));
			assertTrue(out, out.contains("[to Admin] Entries: 2\n[to Admin] Entry 1: first one (Admin ") && out.contains("[to Admin] Entry 2: second one"));
			// setlevel x is not a number and is refused.
			assertTrue(out, out.contains("[to Admin] SetLevel worth incorrect"));
			assertTrue(out, out.contains("[to Admin] Akten: [Bob]"));
			// After rejoining, Bob's sidebar shows the 2 warns stored in the table, and Warnings
			// Total stays 0.
			assertTrue(out, out.contains("Bob sidebar: '[MTPPlugin-Warn] 2.4 Info' | Warnings Total = 0 | Your Warnings = 2"));
			assertTrue(out, out.contains("Carl sidebar: '[MTPPlugin-Warn] 2.4 Info' | Warnings Total = 0 | Your Warnings = 0"));
			// setlevel 0 keeps the row: the record is still found, with a count of 0 and 0 in
			// place of the last reason.
			assertTrue(out, out.contains("[to Admin] Verwarnungen: Bob 0\n[to Admin] Letzter Grund: 0"));
			assertTrue(out, out.contains("[to Admin] Bob Akte geloescht\n> say Admin /mtpwc warn Bob\n[to Admin] Bob hat keine Verwarnungen"));
		}
	}

	@Test
	public void unreachableServerIsReported() throws Exception {
		// Port 1 makes the connection fail. The enable log reports the database error, and both
		// commands answer with the same connection message instead of warning or showing a record.
		String out = server("mysql-down", "1").run("join Admin op", "join Bob", "say Admin /mtpwarn Bob spam", "say Admin /mtpwc warn Bob");
		assertTrue(out, out.contains("[MTPPlugin-Warn] Database Error ("));
		assertTrue(out, out.contains("> say Admin /mtpwarn Bob spam\n[to Admin] NOT Connection with DATABASE !!! (Check Plugin Enable Log)"));
		assertTrue(out, out.contains("> say Admin /mtpwc warn Bob\n[to Admin] NOT Connection with DATABASE !!! (Check Plugin Enable Log)"));
	}
}
