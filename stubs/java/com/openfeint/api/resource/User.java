// Stand-in for the OpenFeint SDK's user resource (the sign-in service's user).
package com.openfeint.api.resource;

public class User {
}
