/*
 * Empty abstract base giving connection providers a common ConnectionProvider supertype.
 */
package ru.talrador.jdbc.connection;

public abstract class AbstractConnectionProvider implements ConnectionProvider{
	
}
