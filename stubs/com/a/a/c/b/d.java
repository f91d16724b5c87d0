// Small working replacement of xUtils' HttpRequest.HttpMethod (obfuscated name com.a.a.c.b.d).
package com.a.a.c.b;

public enum d {
	GET, POST, PUT, DELETE
}
