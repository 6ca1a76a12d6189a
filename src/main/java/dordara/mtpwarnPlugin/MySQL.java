/*
 * Holds one JDBC connection to MySQL, opened in the constructor from MtpWarnCommand's static host,
 * port, database, user and password. It offers query, update, validity-check and close helpers
 * that log SQL errors to stderr instead of throwing them.
 */
package dordara.mtpwarnPlugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {
	private Connection conn;

	MtpWarnCommand plugin;

	/**
	 * Throws if the driver class or the connection is unavailable; loadDatabase catches this and
	 * sets conMySQL false.
	 */
	public MySQL() throws Exception {
		openConnection();
	}

	public Connection openConnection() throws Exception {
		Class.forName("com.mysql.jdbc.Driver");
		Connection conn = DriverManager.getConnection("jdbc:mysql://"
				+ MtpWarnCommand.host + ":" 
				+ MtpWarnCommand.port + "/"
				+ MtpWarnCommand.database, 
				MtpWarnCommand.user,
				MtpWarnCommand.password);
		System.out.println("[MTPPlugin-Warn] Database Connected");
		this.conn = conn;
		return conn;
	}

	public Connection getConnection(){
		return conn;
	}

	public boolean hasConnection() {
		try{
			// isValid waits at most one second; after closeConnection the field is null and this
			// returns false.
			if(conn == null || !conn.isValid(1))
				return false;
			return true;
		}
		catch (SQLException e) {
			System.err.println("[MTPPlugin-Warn] Database hasConnection Error: (" + e + ")");
		}
		return false;
	}

	/**
	 * Returns null when the query fails, after closing whatever was opened, so callers must check
	 * for null.
	 */
	public ResultSet abfrage(String query) {
		Connection conn = this.conn;
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			// The caller reads and closes the result; the statement closes with it.
			stmt.closeOnCompletion();
			return rs;
		} catch (SQLException e) {
			System.err.println("[MTPPlugin-Warn] Database Query Error: (" + e + ")");
			closeRessources(rs, null, stmt);
		}
		return null;
	}

	public void queryUpdate(String qry) {
		Connection conn = this.conn;
		PreparedStatement st = null;

		try {
			st = conn.prepareStatement(qry);
			st.executeUpdate();
		} catch (SQLException e) {
			System.err.println("[MTPPlugin-Warn] Database Update Error: (" + e + ")");
		} finally {
			// Closes the statement whether or not the update succeeded.
			closeRessources(null, st, null);
		}

	}

	public void closeRessources(ResultSet rs,
			PreparedStatement st,
			Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
			if (st != null)
				st.close();
		} catch (SQLException e) {
			System.err.println("[MTPPlugin-Warn] Database CloseRessources Error: (" + e + ")");
		}
	}

	public void closeConnection() {
		try {
			this.conn.close();
			System.out.println("[MTPPlugin-Warn] Database closed");
		} catch (SQLException e) {
			System.err.println("[MTPPlugin-Warn] Database CloseConnection Error: (" + e + ")");
		} finally {
			// Cleared even when close fails, so hasConnection reports false afterwards.
			this.conn = null;
		}
	}
}
