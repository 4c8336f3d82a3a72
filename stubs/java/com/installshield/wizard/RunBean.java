// Stand-in for the installer runtime's start of a bean: creates the bean, sets each property
// through its setter, calls build, prints the services it requires, then calls the phase.
// Usage: RunBean <bean class> <execute|install|uninstall> [property=value ...]
package com.installshield.wizard;

import java.lang.reflect.Method;

public class RunBean {

    public static void main(String[] args) throws Exception {
        Object bean = Class.forName(args[0]).newInstance();
        for (int i = 2; i < args.length; i++) {
            String name = args[i].substring(0, args[i].indexOf('='));
            method(bean, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
                .invoke(bean, args[i].substring(args[i].indexOf('=') + 1));
        }
        Method build = method(bean, "build");
        WizardBuilderSupport builder = (WizardBuilderSupport) build.getParameterTypes()[0].newInstance();
        build.invoke(bean, builder);
        System.out.println("Required services: " + builder.requiredServices);
        Method phase = method(bean, args[1]);
        phase.invoke(bean, phase.getParameterTypes()[0].newInstance());
    }

    private static Method method(Object bean, String name) throws NoSuchMethodException {
        for (Method m : bean.getClass().getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == 1)
                return m;
        throw new NoSuchMethodException(bean.getClass().getName() + "." + name);
    }
}
